/*
 * Names the renderer callback contract without adding any members.
 */
package live.renderer;

public interface RendererHost extends RendererCallbacks {}
