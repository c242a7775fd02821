package dev.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.text.BadLocationException;

import org.junit.Test;

/** The input rules of the text widgets: filters, maximum length and the limited document. */
public class TextWidgetsTest {

	@Test
	public void filtersLetThroughOnlyWhatEveryFilterAccepts() {
		JTextFieldEx field = new JTextFieldEx();
		field.addFilter(new BasicInputFilter());
		field.addFilter(new JTextFieldEx.CharFilter("-."));
		field.replaceSelection("a-b c.d\n#e");
		assertEquals("a-b c.de", field.getText());

		field.setInputFilter(new JTextFieldEx.InputFilter("0123456789"));
		field.setText("");
		field.replaceSelection("12ab3");
		assertEquals("123", field.getText());
	}

	@Test
	public void lineBreaksPassOnlyInLineBreakMode() {
		TextAreaEx area = new TextAreaEx();
		area.addFilter(new JTextFieldEx.CharFilter("!", 3));
		area.replaceSelection("Hi!\n\tyou?");
		assertEquals("Hi!\n\tyou", area.getText());

		JTextFieldEx field = new JTextFieldEx();
		field.addFilter(new JTextFieldEx.CharFilter("!"));
		field.replaceSelection("Hi!\n\tyou");
		assertEquals("Hi!you", field.getText());
	}

	@Test
	public void maxLengthCutsTypedAndPastedTextButCountsReplacedText() {
		JTextFieldEx field = new JTextFieldEx();
		field.setMaxLength(5);
		field.replaceSelection("abcdefgh");
		assertEquals("abcde", field.getText());
		field.replaceSelection("x");
		assertEquals("abcde", field.getText());
		field.selectAll();
		field.replaceSelection("123456");
		assertEquals("12345", field.getText());

		JPasswordFieldEx password = new JPasswordFieldEx();
		password.setMaxLength(3);
		password.replaceSelection("secret");
		assertEquals("sec", new String(password.getPassword()));
	}

	@Test
	public void limitedDocumentHoldsItsLimitAlsoUnderAFilter() throws BadLocationException {
		LimitedDocument doc = new LimitedDocument(4);
		doc.insertString(0, "abcdef", null);
		assertEquals("abcd", doc.getText(0, doc.getLength()));

		TextAreaEx area = new TextAreaEx();
		area.setDocument(new LimitedDocument(4));
		area.addFilter(new BasicInputFilter());
		area.replaceSelection("ab\u0007cdef");
		assertEquals("abcd", area.getText());
		area.setCaretPosition(1);
		area.replaceSelection("z");
		assertEquals("abcd", area.getText());
	}
}
