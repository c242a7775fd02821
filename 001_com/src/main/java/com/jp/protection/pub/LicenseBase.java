package com.jp.protection.pub;

import java.util.Calendar;
import java.util.Date;

/**
 * Decides a licence's state from its own data: not yet issued, usage limit reached,
 * expired (after the end of its expiry day), within its grace period, or valid.
 */
public abstract class LicenseBase implements License {
    /** Uses counted so far. */
    public abstract int getUsageCount();

    public int getLicenseState() {
        Date now = new Date();
        Date issued = getLicenseIssueDate();
        if (issued != null && now.before(dayStart(issued)))
            return STATE_NOT_STARTED;
        if (getUsageLimit() > -1 && getUsageCount() >= getUsageLimit())
            return STATE_USAGE_EXCEEDED;
        Date expires = getLicenseExpireDate();
        if (expires != null && now.after(dayEnd(expires, 0)))
            return now.after(dayEnd(expires, getGracePeriod())) ? STATE_EXPIRED : STATE_GRACE_PERIOD;
        return STATE_VALID;
    }

    /** Whole days from today until the last usable day (expiry plus grace), or -1 without an expiry date. */
    public int getDaysLeft() {
        if (getLicenseExpireDate() == null)
            return -1;
        long ms = dayEnd(getLicenseExpireDate(), getGracePeriod()).getTime() - dayStart(new Date()).getTime();
        return (int) Math.max(0, ms / 86400000L);
    }

    private static Date dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date dayEnd(Date date, int extraDays) {
        Calendar c = Calendar.getInstance();
        c.setTime(dayStart(date));
        c.add(Calendar.DAY_OF_MONTH, extraDays + 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }
}
