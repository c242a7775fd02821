/*
 * Applies its chosen text styles on top of whatever font it is given, so a later font change from
 * the look and feel keeps bold, italic or underline.
 */
package dev.gui.country;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JCheckBox;

/**
 * A check box whose text is bold, italic or underlined as chosen.
 */
public class CheckBox extends JCheckBox {

	private final boolean bold, italic, underline;

	public CheckBox() {
		this(false, false, false);
	}

	public CheckBox(boolean bold, boolean italic) {
		this(bold, italic, false);
	}

	public CheckBox(boolean bold, boolean italic, boolean underline) {
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
		// Any font set while the superclass was still being built saw all three flags false, so
		// the current font is styled again now.
		setFont(getFont());
	}

	public void setFont(Font font) {
		if (font != null && (bold || italic || underline)) {
			// The style argument replaces the font's own style, so with only underline chosen the
			// style is 0 and the text becomes plain.
			font = font.deriveFont((bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0));
			if (underline)
				font = font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
		}
		super.setFont(font);
	}
}
