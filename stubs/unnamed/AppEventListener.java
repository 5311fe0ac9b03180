// Stand-in for the ad SDK's app event listener.
package unnamed;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
