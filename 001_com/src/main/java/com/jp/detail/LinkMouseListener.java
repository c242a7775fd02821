package com.jp.detail;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands a click on the action link of a {@link DetailPanel}, while the link is enabled, to the panel.
 */
class LinkMouseListener extends MouseAdapter {
    private final DetailPanel panel;

    LinkMouseListener(DetailPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getComponent().isEnabled()) {
            panel.handleClick(e);
        }
    }
}
