/**
 * Declares a single callback that is handed an ActionScreen.
 */
public interface ResultCallback {
   void onResult(ActionScreen screen);
}
