/*
 * Response carrying a list of WLoginRole entries, which is null unless assigned.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;

import java.util.List;

public class LoginRoleResp extends JMerResp {
    public List<WLoginRole> roles;
}
