// Stand-in for Cobblemon's ClientStorageManager: the party the client knows of.
package com.cobblemon.mod.common.client.storage;

public class ClientStorageManager {
    private final ClientParty myParty = new ClientParty();

    public ClientParty getMyParty() { return myParty; }
}
