/*
 * Declares an empty class with no fields or methods.
 */
package app.tool.core.bean.archive;

public class ArchiveBean {
}
