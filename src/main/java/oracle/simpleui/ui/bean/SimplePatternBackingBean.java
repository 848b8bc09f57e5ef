package oracle.simpleui.ui.bean;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.Pattern;
import oracle.simpleui.PatternElement;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternLocatorImpl;
import oracle.simpleui.internal.adf.ADFRuntimePatternContext;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * Simple Pattern Backing bean provides two facilities to aid ADF developers with using Patterns.
 * First it builds a map of all the logical locators used by the various patterns on this page along with their actual PatternElement object
 * so children can be easily referenced.  The other service provided is action and event listener methods that queue
 * events on the pattern owning the raising element.
 */
public class SimplePatternBackingBean {
    private static ADFLogger _logger = ADFLogger.createADFLogger(SimplePatternBackingBean.class);

    private static final String EVENT_LOCATOR_KEY = "locator";
    private static final String EVENT_NAME_KEY = "event";

    private Map<String,PatternElement> patternElements;

    /**
     * Will retrieve the map of pattern elements which can be used to easily access any pattern element including "actions"
     * @return Map of elements with the key being the locator string of the element
     */
    public Map<String,PatternElement> getPatternElements() {

        // Built once per bean instance, on first call; patterns registered after that are not
        // picked up. Keys are locator strings, so if two elements share a locator the one put last
        // wins.
        if (patternElements==null) {
            patternElements = new HashMap<String,PatternElement>();
            PatternContextBase pctx = (PatternContextBase)ADFRuntimePatternContext.getCurrentInstance();
            for (Pattern pattern : pctx.getPatterns()) {
                for (Map.Entry<String,PatternElement> entry : ((PatternBase)pattern).getAllPatternElements().entrySet()) {
                    PatternElementBase elem = (PatternElementBase)entry.getValue();
                    patternElements.put(elem.getElementLocator().toString(), elem);
                }
            }
        }
        return patternElements;
    }

    /**
     * ActionListener method that queues the event named by the source component's "event" attribute on the
     * element found at its "locator" attribute.  Will log an ERROR if the locator passed in is wrong, to this
     * end this method can be used to validate its correctness.
     * @param actionEvent
     */
    public void patternActionListener(ActionEvent actionEvent) {


        UIComponent src = actionEvent.getComponent();

        // Both attributes must be present. Otherwise nothing is queued and only an error is
        // logged.
        if ( src.getAttributes().containsKey(EVENT_LOCATOR_KEY) && src.getAttributes().containsKey(EVENT_NAME_KEY)) {

            String locator = (String) src.getAttributes().get(EVENT_LOCATOR_KEY);
            String event = (String) src.getAttributes().get(EVENT_NAME_KEY);

            PatternContextBase pctx = (PatternContextBase) ADFRuntimePatternContext.getCurrentInstance();
            PatternElement raisingElement = pctx.findPatternElementByLocator(new PatternLocatorImpl(locator));
            if (raisingElement != null) {

                PatternBase pattern = (PatternBase) raisingElement.getPattern();
                // The event is queued on the pattern that owns the element, not on the element
                // itself.
                pattern.queueInvokedEvent(event, (PatternElementBase)raisingElement);

            } else {
                _logger.severe("Error: Pattern locator is invalid: " + locator);
            }

        } else {
            _logger.severe("Error: Pattern event submitted without locator or name");
        }
    }

    public String getTarget() {

        PatternContextBase pctx = (PatternContextBase) ADFRuntimePatternContext.getCurrentInstance();

        String currentTargetPlatform = pctx.getTargetFormFactor().toString();

        return currentTargetPlatform;
    }

    /**
     * Selection listener that delegates to {@link #patternEventListener(EventObject)}.
     * @param event
     */
    public void patternEventListener(SelectionEvent event) {
        // The cast selects the EventObject overload; without it this call would resolve back to
        // this method and recurse.
        patternEventListener((EventObject)event);
    }

    /**
     * Listener method for any event.  The source component id, with '_' replaced by ':', is used as the locator
     * of the raising element; the event is queued wrapped on its pattern.  Nothing happens if no element matches.
     * @param event any EventObject
     */
    public void patternEventListener(EventObject event) {

        // The source must be a UIComponent, or this cast throws ClassCastException.
        UIComponent src = (UIComponent) event.getSource();

        String compId = src.getId();
        // Locators use ':' separators, which a component id cannot carry, so ids spell them with
        // '_'. For example, the id "form_save" is looked up as "form:save".
        compId = compId.replace("_", ":");
        PatternContextBase pctx = (PatternContextBase) ADFRuntimePatternContext.getCurrentInstance();
        PatternElement raisingElement = pctx.findPatternElementByLocator(new PatternLocatorImpl(compId));
        if (raisingElement!=null) {
            PatternBase pattern = (PatternBase) raisingElement.getPattern();
            // The original event travels with the "wrappedEvent" name so the pattern can still
            // reach it.
            pattern.queueInvokedEvent("wrappedEvent", (PatternElementBase)raisingElement, event);
        }


    }
}
