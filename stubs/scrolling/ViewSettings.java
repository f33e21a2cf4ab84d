// Stand-in for the reader engine's scrolling preferences; the two name sets the callers use are the same options.
package scrolling;

import options.Option;
import paging.PageTurnType;

public class ViewSettings {
    public final Option<Boolean> horizontal = new Option<>(true), horizontalScrollOption = horizontal;
    public final Option<Integer> animationSpeed = new Option<>(7), scrollSpeedOption = animationSpeed;
    public final Option<TapAction> fingerScrolling = new Option<>(TapAction.byTapAndFlick), tapActionOption = fingerScrolling;
    public final Option<PageTurnType> pageTurnOption = new Option<>(PageTurnType.curl);
    public final Option<String> tapZoneMapOption = new Option<>("");
}
