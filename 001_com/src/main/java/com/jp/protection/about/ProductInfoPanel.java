/*
 * Builds the descriptive text for a wizard info page that shows a product's links, and sets it as
 * the page description each time the page title is restored. buildMessage appends everything into
 * one StringBuffer in a fixed order: a header, up to three links looked up on the ProductInfo,
 * three hook sections that add nothing here, and a footer. Each link goes through the shared
 * static linkFormat, and its URL is filled from the owning ActivationWizard's parameter map when
 * there is one. The string table, resource bundle and three MessageFormats are built once in the
 * static initializer, and setProductInfo must be called before the text is built.
 */
package com.jp.protection.about;

import com.jp.protection.activation.ui.ActivationWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProductInfo.ProductInfoLink;

import dev.gui.actions.BasicAction;
import dev.gui.wizard.InfoPage;
import dev.util.StringUtil;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ProductInfoPanel extends InfoPage
{
    /**
     * Source of the links. It stays null until setProductInfo is called, and the three append*Link
     * methods dereference it without a check.
     */
    protected ProductInfo productInfo;

    public ProductInfo getProductInfo()
    {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo)
    {
        this.productInfo = productInfo;
    }

    /**
     * Uses the static title as the component name and takes subtitle and title from the bundle;
     * the client property key and value come from the static string table.
     */
    public ProductInfoPanel()
    {
        setName(title);
        setSubtitle(bundle.getString(strings[9]));
        setTitle(bundle.getString(strings[7]));
        putClientProperty(strings[8], strings[10]);
    }

    @Override
    public void restorePageTitle(String title)
    {
        // The superclass runs first, then the description is rebuilt, so changes to productInfo or
        // to the wizard's parameters appear whenever the title is restored.
        super.restorePageTitle(title);
        setDescription(buildText());
    }

    protected String buildText()
    {
        // Passes the static formats; a subclass can override buildMessage or any single append
        // step to change the layout.
        return buildMessage(headerFormat, linkFormat, footerFormat);
    }

    protected String buildMessage(MessageFormat headerFormat, MessageFormat linkFormat, MessageFormat footerFormat)
    {
        // A StringBuffer is used because MessageFormat.format appends into one; the order of the
        // calls below is the order of the sections in the text.
        StringBuffer buffer = new StringBuffer();
        appendHeader(headerFormat, buffer);
        appendFirstLink(buffer);
        appendSecondLink(buffer);
        appendThirdLink(buffer);
        appendExtraLine(buffer);
        appendExtraBlock(buffer);
        appendSeparator(buffer);
        appendFooter(footerFormat, buffer);
        return buffer.toString();
    }

    protected void appendFooter(MessageFormat format, StringBuffer buffer)
    {
        // With a null argument array, MessageFormat writes any placeholder in the pattern out
        // literally as {n}, so header and footer patterns are meant to carry fixed text only.
        format.format(null, buffer, new FieldPosition(0));
    }

    protected void appendHeader(MessageFormat format, StringBuffer buffer)
    {
        format.format(null, buffer, new FieldPosition(0));
    }

    protected void appendLink(StringBuffer buffer, String header, ProductInfoLink link, Object options[])
    {
        // All links share linkFormat, so overriding formatLink changes every link at once.
        formatLink(linkFormat, buffer, header, link, options);
    }

    protected void formatLink(MessageFormat format, StringBuffer buffer, String header, ProductInfoLink link, Object options[])
    {
        int flag;
        Object args[];
        flag = ModePage.selectionPending;
        // Argument layout is 0 header text, 1 resolved URL, 2 display name, then the options from
        // index 3; with two options the array has 5 slots.
        args = new Object[options != null ? 3 + options.length : 3];
        args[0] = header;
        // Callers pass only links with a non-null URL, which keeps url non-null for the
        // toLowerCase call below.
        String url = resolveProductName(link.getUrl());
        args[1] = url;
        args[2] = link.getName();
        // A link without a name shows its URL instead, with prefix cut off when the lowercased URL
        // starts with it. For example, a 7-character prefix on a 19-character URL leaves the last
        // 12 characters, in their original case.
        if(args[2] == null || "".equals(args[2]))
        {
            String lowUrl = url.toLowerCase();
            args[2] = lowUrl.startsWith(prefix) ? url.substring(prefix.length(), url.length()) : url;
        }
        for(int i = 0; options != null && i < options.length; i++)
        {
            args[i + 3] = options[i];
            if(flag != 0)
            {
                BasicAction.counter++;
                break;
            }
        }

        // In linkFormat, {0}, {1} and {2} pick header, URL and display name, and higher indices
        // pick the options.
        format.format(args, buffer, new FieldPosition(0));
    }

    protected String resolveProductName(String url)
    {
        String resolved = url;
        // Variables in the URL are replaced only when the page sits in an ActivationWizard;
        // otherwise, and for a null URL, the value comes back unchanged.
        if(resolved != null && (getWizard() instanceof ActivationWizard))
        {
            resolved = StringUtil.replaceVariables(resolved, ((ActivationWizard)getWizard()).createParameterMap());
        }
        return resolved;
    }

    protected void appendFirstLink(StringBuffer buffer)
    {
        // A link that is absent or has no URL adds nothing; the label gets one trailing space so
        // it reads straight into the link.
        ProductInfoLink link = productInfo.findLink(strings[0]);
        if(link != null && link.getUrl() != null)
        {
            String text = bundle.getString(strings[1]) + " ";
            appendLink(buffer, text, link, null);
        }
    }

    protected void appendSecondLink(StringBuffer buffer)
    {
        // The key and label indexes differ from the first link's, but the text always shows first,
        // second, third in the order buildMessage calls them.
        ProductInfoLink link = productInfo.findLink(strings[5]);
        if(link != null && link.getUrl() != null)
        {
            String text = bundle.getString(strings[4]) + " ";
            appendLink(buffer, text, link, null);
        }
    }

    protected void appendThirdLink(StringBuffer buffer)
    {
        ProductInfoLink link = productInfo.findLink(strings[2]);
        if(link != null && link.getUrl() != null)
        {
            String text = bundle.getString(strings[3]) + " ";
            appendLink(buffer, text, link, null);
        }
    }

    /**
     * Empty hooks for subclasses; buildMessage runs appendSeparator immediately before the footer.
     */
    protected void appendSeparator(StringBuffer buffer)
    {
    }

    protected void appendExtraLine(StringBuffer buffer)
    {
    }

    protected void appendExtraBlock(StringBuffer buffer)
    {
    }

    /**
     * Truncates at the first case-insensitive occurrence of strings[6], but only when the URL also
     * starts with prefix, ignoring case. If the marker is found at index 20, the first 20
     * characters are returned. Otherwise the URL is returned as is, and null stays null.
     */
    public static final String stripProductSuffix(String url)
    {
        String shortName = url;
        if(shortName != null)
        {
            int appIndex = shortName.toLowerCase().indexOf(strings[6]);
            if(shortName.toLowerCase().startsWith(prefix) && appIndex != -1)
                shortName = shortName.substring(0, appIndex);
        }
        return shortName;
    }

    /**
     * Indexes 0 to 10 serve the instance code, and 11 to 18 go into the three formats.
     */
    private static final String strings[];
    static ResourceBundle bundle;
    public static final String title;
    public static final String prefix;
    protected static final MessageFormat headerFormat;
    protected static final MessageFormat linkFormat;
    protected static final MessageFormat footerFormat;

    /**
     * The table must be filled before the bundle lookups and formats that index it. A missing
     * bundle or key throws here, and that makes the class fail to initialize.
     */
    static
    {
        String _AS_[] = new String[19];
		_AS_[0] = decodeToString(decodeToChars(""));
		_AS_[1] = decodeToString(decodeToChars(""));
		_AS_[2] = decodeToString(decodeToChars(""));
		_AS_[3] = decodeToString(decodeToChars(""));
		_AS_[4] = decodeToString(decodeToChars(""));
		_AS_[5] = decodeToString(decodeToChars(""));
		_AS_[6] = decodeToString(decodeToChars(""));
		_AS_[7] = decodeToString(decodeToChars(""));
		_AS_[8] = decodeToString(decodeToChars(""));
		_AS_[9] = decodeToString(decodeToChars(""));
		_AS_[10] = decodeToString(decodeToChars(""));
		_AS_[11] = decodeToString(decodeToChars(""));
		_AS_[12] = decodeToString(decodeToChars(""));
		_AS_[13] = decodeToString(decodeToChars(""));
		_AS_[14] = decodeToString(decodeToChars(""));
		_AS_[15] = decodeToString(decodeToChars(""));
		_AS_[16] = decodeToString(decodeToChars(""));
		_AS_[17] = decodeToString(decodeToChars(""));
		_AS_[18] = decodeToString(decodeToChars(""));
		strings = _AS_;
		title = decodeToString(decodeToChars(""));
		prefix = decodeToString(decodeToChars(""));
        bundle = ResourceBundle.getBundle(decodeToString(decodeToChars("")));
        // Header is literal, bundle text, literal; footer is literal, bundle text, then two
        // literals. MessageFormat parses each pattern here, so a malformed pattern fails during
        // class initialization.
        headerFormat = new MessageFormat(strings[16] + bundle.getString(strings[18]) + strings[14]);
        linkFormat = new MessageFormat(strings[15]);
        footerFormat = new MessageFormat(strings[13] + bundle.getString(strings[17]) + strings[12] + strings[11]);
    }

	/**
	 * Returns the array untouched unless it holds exactly one character. That character is XORed
	 * with the same value the rolling key uses at position 4, and the loop body runs only once.
	 */
	private static char[] decodeToChars(String into) {
		char[] chars = into.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		// a single character is masked once more before the rolling key
		chars[0] = (char) (chars[0] ^ '\023');
		return chars;
	}

	/**
	 * XORs each character in place with one of five fixed keys picked by i % 5, so positions 0 and
	 * 5 share a key. The argument array is overwritten, and interning makes equal results share
	 * one instance.
	 */
	private static String decodeToString(char[] into) {
		int i = 0;
		while (i < into.length) {
			char key;
			switch (i % 5) {
			case 0:
				key = 'q';
				break;
			case 1:
				key = 'K';
				break;
			case 2:
				key = '9';
				break;
			case 3:
				key = 'R';
				break;
			default:
				key = '\023';
				break;
			}
			into[i] = (char) (into[i] ^ key);
			i++;
		}
		return new String(into).intern();
	}
}
