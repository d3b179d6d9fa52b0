package start.core;

/**
 * Receives a result code from a dialog or from the board.
 */
public interface Listener
{
	/**
	 * Source is the dialog or board reporting; the code's meaning is set by that reporter.
	 */
	void onDialogResult(Object source, int code);
}
