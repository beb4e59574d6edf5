// Stand-in for the intro-slides library's callbacks (obfuscated name b.c.a.d.a_2), which the intro
// activity implements: A() skip, B() done.
package b.c.a.d;

public interface a_2 {
    void A();

    void B();
}
