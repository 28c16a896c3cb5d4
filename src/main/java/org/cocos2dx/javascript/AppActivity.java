/*
 * Adds nothing to Cocos2dxActivity, so it inherits all of its behaviour.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
