package dev.kit.appshell;

import dev.kit.appshell.comp.TaskPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesSupport;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The application's main window. It has a task panel at the bottom (status text, progress, cancel), an
 * event bus, a busy state, and the bean context from which its panes and dialogs get their services
 * (the services are added to {@link #getBeanContextProxy()}). Subclasses put their content in the centre.
 */
public class AppFrame extends JFrame implements BeanContextProxy {

	private static final long serialVersionUID = 1L;

	protected static AppFrame instance;

	protected final AppShell application;
	protected final String appTitle;
	protected final TaskPanel taskPanel = new TaskPanel();
	protected final EventDispatcher eventDispatcher = new EventDispatcher();
	protected final BeanContextServicesSupport beanContext = new BeanContextServicesSupport();
	protected boolean busy;

	public AppFrame(AppShell application, String appTitle) {
		super(appTitle);
		this.application = application;
		this.appTitle = appTitle;
		getContentPane().add(taskPanel, BorderLayout.SOUTH);
		instance = this;
	}

	/** The main window last created, null before there is one. */
	public static AppFrame getInstance() {
		return instance;
	}

	/** The main window that holds the component, or owns the window that holds it; null if none. */
	public static AppFrame getAppFrame(Component component) {
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		while (window != null && !(window instanceof AppFrame))
			window = window.getOwner();
		return (AppFrame) window;
	}

	public AppShell getApplication() {
		return application;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public TaskPanel getTaskPanel() {
		return taskPanel;
	}

	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public BeanContextServices getBeanContextProxy() {
		return beanContext;
	}

	public boolean isBusy() {
		return busy;
	}

	/** Busy with the wait cursor, or idle with the normal one. */
	public void setBusy(boolean busy) {
		setBusy(busy, busy);
	}

	public void setBusy(boolean busy, boolean waitCursor) {
		this.busy = busy;
		setCursor(waitCursor ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
	}

	public void setStatusText(String text) {
		taskPanel.getStatusBar().setText(text);
	}

	/**
	 * Shows that work without a task of its own is running: busy, the progress bar (moving without end when
	 * indeterminate) and, with showText, the message. There is nothing to cancel.
	 */
	public void startProgress(boolean waitCursor, boolean indeterminate, boolean showText, String message) {
		setBusy(true, waitCursor);
		taskPanel.getStatusBar().getProgressBar().setIndeterminate(indeterminate);
		taskPanel.getStatusBar().getCancelButton().setEnabled(false);
		taskPanel.setBusy(true);
		if (showText)
			setStatusText(message);
	}

	/** Ends what {@link #startProgress} shows; the status text stays when keepText. */
	public void stopProgress(boolean keepText) {
		taskPanel.setBusy(false);
		taskPanel.getStatusBar().getProgressBar().setIndeterminate(false);
		setBusy(false, false);
		if (!keepText)
			setStatusText(null);
	}
}
