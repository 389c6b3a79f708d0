// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.processor;

/** Tells ObjectJ's views of changes; the stand-in has no views. */
public class EventProcessorOJ {
    public void fireCellChangedEvent() {
    }
}
