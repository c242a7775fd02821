package crm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside CRM system that the entitlement manager reports licence actions to (when the
 * program's CRM option is on): it records what it is sent, in order, and prints each record.
 */
public class CrmIntegration {

	protected final List sent = new ArrayList();

	public void actionAdded(Object action) {
		record("added " + action);
	}

	public void actionUpdated(Object action) {
		record("updated " + action);
	}

	protected synchronized void record(String text) {
		sent.add(text);
		System.out.println("CRM: " + text);
	}

	/** What was sent so far. */
	public synchronized List getSent() {
		return new ArrayList(sent);
	}
}
