package dev.gui.field;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A field whose button drops down a popup. Registered components answer Escape (hide the popup)
 * and Alt+Down (show it); those of them that are not inside the field make up the popup.
 */
public class PopupField extends ButtonField {

	protected JPopupMenu fPopup = new JPopupMenu();
	protected List<Component> fComponents = new ArrayList<Component>();

	public PopupField() {
		super(null);
		fButton.setText("\u25be");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fPopup.isVisible())
					hidePopup();
				else
					showPopup();
			}
		});
	}

	public void registerComponent(Component component) {
		fComponents.add(component);
		if (component instanceof JComponent) {
			JComponent c = (JComponent) component;
			c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hidePopup");
			c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), "showPopup");
			c.getActionMap().put("hidePopup", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					hidePopup();
				}
			});
			c.getActionMap().put("showPopup", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					showPopup();
				}
			});
		}
	}

	/** Called before the popup shows: a subclass fills its popup here. */
	protected void popupWillShow() {
	}

	public void showPopup() {
		popupWillShow();
		fPopup.removeAll();
		for (Component c : fComponents) {
			if (!SwingUtilities.isDescendingFrom(c, this))
				fPopup.add(c);
		}
		fPopup.pack();
		fPopup.show(this, 0, getHeight());
	}

	public void hidePopup() {
		fPopup.setVisible(false);
	}

	public boolean isPopupVisible() {
		return fPopup.isVisible();
	}
}
