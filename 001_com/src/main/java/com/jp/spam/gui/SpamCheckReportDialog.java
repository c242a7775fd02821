/*
 * Builds a modal dialog that reports one spam check. A heading shows the verdict, score and
 * threshold, a scrollable, read-only, monospaced area holds the server's report and any notes, and
 * an OK button disposes the dialog. The static execute sizes the dialog, centres it over the owner
 * and shows it.
 */
package com.jp.spam.gui;

import com.jp.spam.bean.SpamCheckResponse;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/** Shows a spam check's verdict, the server's report and the notes. */
public class SpamCheckReportDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public SpamCheckReportDialog( Frame owner, String title, SpamCheckResponse response )
	{
		super( owner, title, true );
		// The label reads "Spam: " or "Not spam: ", then the score, " / " and the threshold. Its
		// icon is the look and feel's warning icon for spam and its information icon otherwise.
		JLabel verdict = new JLabel( (response.isSpam() ? "Spam" : "Not spam") + ": " + response.getScore()
			+ " / " + response.getThreshold(),
			UIManager.getIcon( response.isSpam() ? "OptionPane.warningIcon" : "OptionPane.informationIcon" ), JLabel.LEADING );
		// A null report becomes empty text. Notes are added after a line break only when they are
		// neither null nor empty, so no stray blank line is added.
		JTextArea report = new JTextArea( (response.getReport() == null ? "" : response.getReport())
			+ (response.getNotes() == null || response.getNotes().length() == 0 ? "" : "\n" + response.getNotes()) );
		report.setEditable( false );
		// Keeps the default font's size but switches to a monospaced face, so that lines laid out
		// in columns stay aligned.
		report.setFont( new Font( Font.MONOSPACED, Font.PLAIN, report.getFont().getSize() ) );
		// Puts the caret at the first character, so the scroll pane opens on the start of the
		// report.
		report.setCaretPosition( 0 );
		JButton close = new JButton( UIManager.getString( "OptionPane.okButtonText" ) );
		close.addActionListener( e -> dispose() );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.TRAILING ) );
		buttons.add( close );
		getContentPane().add( verdict, BorderLayout.NORTH );
		getContentPane().add( new JScrollPane( report ), BorderLayout.CENTER );
		getContentPane().add( buttons, BorderLayout.SOUTH );
		// Makes Enter close the dialog, as the OK button does.
		getRootPane().setDefaultButton( close );
	}

	/** Shows the report in a modal dialog of the given size over the frame. */
	public static void execute( Frame owner, String title, SpamCheckResponse response, Dimension size )
	{
		SpamCheckReportDialog dialog = new SpamCheckReportDialog( owner, title, response );
		dialog.setSize( size );
		dialog.setLocationRelativeTo( owner );
		// The dialog is modal, so this call returns only once the dialog is closed.
		dialog.setVisible( true );
	}
}
