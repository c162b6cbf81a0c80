// Stand-in for the application server's part of this name: the bulletin board scopes service.
package com.ibm.wsspi.hamanager.bboard;

import com.ibm.wsspi.hamanager.HAParameterRejectedException;

import java.util.HashMap;
import java.util.Map;

public class BulletinBoardScopes {
    private final BulletinBoardScope publicScope = new BulletinBoardScope("public");
    private final Map peerAccessPoints;
    private final Map<Object, BulletinBoardScope> remoteScopes = new HashMap<>();

    /** @param peerAccessPoints peer cell name to access point, as configured for the core group bridge */
    public BulletinBoardScopes(Map peerAccessPoints) {
        this.peerAccessPoints = peerAccessPoints;
    }

    public BulletinBoardScope getPublicScope() {
        return publicScope;
    }

    public Map getPeerAccessPointsMap() {
        return peerAccessPoints;
    }

    public synchronized BulletinBoardScope getRemoteScope(Map params) throws HAParameterRejectedException {
        Object peer = params.get("peerName");
        if (!peerAccessPoints.containsKey(peer)) {
            throw new HAParameterRejectedException("no peer access point " + peer);
        }
        return remoteScopes.computeIfAbsent(peer, p -> new BulletinBoardScope("peer:" + p));
    }
}
