/*
 * Runs, once the page is entered, the owning LicenseWizard's activation step on a worker thread,
 * then schedules finishActivation on the Swing event thread whether or not the step threw. Title,
 * subtitle and a client property come from static strings built at class load, the first naming
 * the resource bundle.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.activation.ui2.LicenseWizard;
import dev.gui.wizard.WizardStep;
import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class SetupPage extends WizardStep {
	static ResourceBundle bundle = null;
	static {
        bundle = ResourceBundle.getBundle(fromXorChars(toXorChars("")));
    }	    
    public static final String pageName = fromXorChars(toXorChars(""));
	private static final String[] strings = new String[] {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};    
    protected Thread worker;
    
    public SetupPage() {
        super();
        this.setName(pageName);
        header.setTitle(bundle.getString(strings[3]));
        header.setSubtitle(bundle.getString(strings[1]));
        putClientProperty(strings[2], strings[0]);
    }

    @Override
    public boolean onPageEntered() {
    
        super.onPageEntered();
    
        worker = new Thread() {
            public void run() {
                final LicenseWizard wizard = (LicenseWizard) getWizard();
            	// run the task off the event thread, then finish on it
                try {
					wizard.runActivationStep();
				} finally {
					// Scheduled in finally, so finishActivation runs on the event thread even when
					// runActivationStep throws.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							wizard.finishActivation();
						}
					});
				}
            }
        };
        worker.start();
        return true;
    }

    @Override
    public boolean onPageCancelled() {
        // Returns true whether or not a worker exists; a page never entered has no thread to stop.
        boolean ret = true;
        if (worker != null) {
            worker.stop();
            ret = true;
        }
        return ret;    
    }

    @Override
    protected String validatePage() {
        // Returns null on every call, with no checks made here.
        return null;
    }

    	    private static char[] toXorChars(String s){
	    char[] chars = s.toCharArray();
	    int key=51;
	    // only single-character strings carry the extra mask
	    if(chars.length==1){
	    chars[0]=(char)(chars[0]^key);
	    }
	    return chars;
	}

	    private static String fromXorChars(char[] chars){
	    for(int i=0;i<chars.length;i++){
	    int key;
	    switch(i%5){
	    case 0:key=113;break;
	    case 1:key=127;break;
	    case 2:key=121;break;
	    case 3:key=124;break;
	    default:key=51;break;
	    }
	    chars[i]=(char)(chars[i]^key);
	    }
	    return new String(chars).intern();
	}


}
