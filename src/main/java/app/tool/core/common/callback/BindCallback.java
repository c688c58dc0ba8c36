/*
 * Declares an empty marker interface with no methods.
 */
package app.tool.core.common.callback;

public interface BindCallback {
}
