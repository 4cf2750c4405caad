/*
 * Prepares an SNMP v1 GET. The constructor takes the get community from the preferences, and init
 * builds a PDU holding one OID and stores it in SnmpV1 through setPdu.
 */
package com.zebra.sdk.comm.snmp.internal;

import java.io.IOException;

import uk.co.westhawk.snmp.pdu.OneGetPdu;

/**
 * An SNMP v1 GET of one OID, sent under the get community.
 */
public class SnmpGet extends SnmpV1
{
    public SnmpGet(String hostOrIPaddress, SnmpPreferences preferences) throws IOException
    {
        super(hostOrIPaddress, preferences.getCommunityNameGet(), 5);
    }

    public void init(String oid)
    {
        isWellFormedOid(oid);
        OneGetPdu pdu = new OneGetPdu(getContext());
        pdu.addOid(oid);
        setPdu(pdu);
    }
}
