package dev.gui.table;

import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * The look of a {@link HeaderScrollPane} under any look and feel: the basic scroll pane look,
 * which keeps the header band (its overridden column header) in step with the view horizontally.
 */
public class HeaderScrollPaneUI extends BasicScrollPaneUI {
}
