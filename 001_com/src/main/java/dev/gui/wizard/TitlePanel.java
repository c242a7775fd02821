package dev.gui.wizard;

import dev.gui.pane.HeaderPanel;

/**
 * The title and subtitle at the top of a wizard page.
 */
public class TitlePanel extends HeaderPanel {
}
