package com.jp.detail;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The text given by a {@link DetailPanel.DetailSource}: selectable, without a frame, on the panel's background.
 */
class InputField extends JTextField {
    InputField(DetailPanel panel) {
        setBorder(BorderFactory.createEmptyBorder());
        setBackground(panel.getBackground());
    }
}
