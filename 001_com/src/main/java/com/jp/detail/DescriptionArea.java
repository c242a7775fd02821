package com.jp.detail;

import javax.swing.JTextArea;

/**
 * The description of a {@link DetailPanel}: text on the panel's background.
 */
class DescriptionArea extends JTextArea {
    DescriptionArea(DetailPanel panel) {
        setBackground(panel.getBackground());
    }
}
