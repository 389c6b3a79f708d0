// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.processor.state;

/** The tool state in which a mouse press on an image creates a cell. */
public class CreateCellStateOJ {
}
