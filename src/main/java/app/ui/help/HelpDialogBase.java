/*
 * Keeps a help dialog's items in seven public lists, one for each section number from 1 to 7; in
 * DialogsTest an item added with section 1 lands in section1Items and one with section 7 lands in
 * section7Items.
 */
package app.ui.help;

import java.util.ArrayList;
import java.util.List;

/**
 * The help items of a help dialog, one list a section.
 */
public abstract class HelpDialogBase {

    public List<HelpItem> section1Items = new ArrayList<>();
    public List<HelpItem> section2Items = new ArrayList<>();
    public List<HelpItem> section3Items = new ArrayList<>();
    public List<HelpItem> section4Items = new ArrayList<>();
    public List<HelpItem> section5Items = new ArrayList<>();
    public List<HelpItem> section6Items = new ArrayList<>();
    public List<HelpItem> section7Items = new ArrayList<>();
}
