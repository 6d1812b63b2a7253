/*
 * Callback that receives the paper when a settings view changes it.
 */
package app.paper;

public interface PaperChangeListener {
    void onPaperChanged(Paper paper);
}
