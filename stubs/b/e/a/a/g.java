// Stand-in for the colour-picker library's listener (obfuscated name b.e.a.a.g), which the
// picker's activity implements: o(dialogId, colour) picked, j(dialogId) dismissed.
package b.e.a.a;

public interface g {
    void o(int dialogId, int color);

    void j(int dialogId);
}
