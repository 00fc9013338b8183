// Stand-in for WebWork's Action (host API, not served by any registry): only the members this project calls.
package webwork.action;

/** A web action: run by the dispatcher, it returns the name of the view to render. */
public interface Action {

    /**
     * WebWork's Action also defines ERROR, INPUT and LOGIN.
     */
    String SUCCESS = "success";
    String NONE = "none";

    String execute() throws Exception;
}
