/*
 * Checked exception for file-building failures, with the four usual Exception constructors;
 * BuildFile's execute wraps IOException in it.
 */
package net.sf.briraTia.util.file;

public class FileMakerException
	extends Exception
{
	private static final long serialVersionUID = 615756988519829254L;

	public FileMakerException(){}
	public FileMakerException(String message){ super(message); }
	public FileMakerException(String message, Throwable cause) { super(message, cause); }
	public FileMakerException(Throwable cause){ super(cause); }
}
