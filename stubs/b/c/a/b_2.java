// Stand-in for the intro-slides library's slide (obfuscated name b.c.a.b_2) and its builder b_3.
package b.c.a;

public class b_2 {
    public String a;      // title
    public String b;      // description
    public int c;         // image resource
    public int d;         // title colour resource
    public int e;         // description colour resource
    public int f;         // background colour resource
    public boolean g;
    public int i;         // explicit background colour, 0 none

    public static class b_3 {
        public String a;
        public String b;
        public int c;
        public int d;
        public int e;
        public int f;
        public boolean g;

        // Builds the slide.
        public b_2 a() {
            b_2 slide = new b_2();
            slide.a = a;
            slide.b = b;
            slide.c = c;
            slide.d = d;
            slide.e = e;
            slide.f = f;
            slide.g = g;
            return slide;
        }
    }
}
