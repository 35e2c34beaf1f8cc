/*
 * Stores a login and a role on the facade singleton, then passes null to onLogin, onCreateRole and
 * onUpgradeRole. There are no assertions, so the test passes as long as none of these calls
 * throws.
 */
package com.dorvolin.sdk.module.facade;

import com.dorvolin.sdk.model.RoleInfo;
import com.dorvolin.sdk.module.data.LoginResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

    @Test
    public void nullArgumentsReuseTheStoredLoginAndRole() {
        SdkFacade facade = SdkFacade.getInstance();
        facade.onLogin(new LoginResultData("普通账号", true, "10001", "player01"));
        // A null login comes after a stored one, so there is a stored login to fall back on.
        facade.onLogin(null);
        facade.onCreateRole(new RoleInfo("1", "S1", "r1", "hero", 3, 0, 0, "mage"));
        facade.onCreateRole(null);
        // onUpgradeRole is only ever given null, after the role stored on the previous lines.
        facade.onUpgradeRole(null);
    }
}
