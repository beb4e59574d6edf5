// Stand-in for AndroidX's AppCompatActivity: the same activity base as a.b.c.l under its plain name.
package androidx.appcompat.app;

public class AppCompatActivity extends a.b.c.l {
}
