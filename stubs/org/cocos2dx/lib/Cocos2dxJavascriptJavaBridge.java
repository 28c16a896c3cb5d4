// Stand-in for the Cocos2d-x engine's JS bridge: there is no JS VM here, so evalString prints the
// script it is given to standard output, showing what the game receives.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        System.out.println("evalString: " + script);
        return 0;
    }
}
