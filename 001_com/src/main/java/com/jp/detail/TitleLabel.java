package com.jp.detail;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * The title of a {@link DetailPanel}: the panel's font, bold and larger.
 */
class TitleLabel extends JLabel {
    TitleLabel(DetailPanel panel) {
        setFont(panel.getFont().deriveFont(Font.BOLD, panel.getFont().getSize2D() + 4));
    }
}
