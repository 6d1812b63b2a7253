package sticky;

/** The screen that edits a text sticky's text (EditTextFragment), as its activity looks it up. */
public interface EditTextHost {
}
