package com.jp.spam.bean;

/** The spam-check server's verdict on an e-mail: its score against the threshold, and the report. */
public class SpamCheckResponse
{
	protected boolean spam;
	protected double score;
	protected double threshold;
	protected String report;
	protected String notes;

	public boolean isSpam()
	{
		return spam;
	}

	public void setSpam( boolean spam )
	{
		this.spam = spam;
	}

	public double getScore()
	{
		return score;
	}

	public void setScore( double score )
	{
		this.score = score;
	}

	public double getThreshold()
	{
		return threshold;
	}

	public void setThreshold( double threshold )
	{
		this.threshold = threshold;
	}

	/** The rules that matched, as the server reports them. */
	public String getReport()
	{
		return report;
	}

	public void setReport( String report )
	{
		this.report = report;
	}

	/** Notes that the application adds for the reader. */
	public String getNotes()
	{
		return notes;
	}

	public void setNotes( String notes )
	{
		this.notes = notes;
	}
}
