/*
 * Prepares an SNMP v1 SET the way SnmpGet prepares a GET, but under the set community and with an
 * ASN.1 value paired to the OID. init builds the PDU and stores it in SnmpV1 through setPdu.
 */
package com.zebra.sdk.comm.snmp.internal;

import java.io.IOException;

import uk.co.westhawk.snmp.pdu.OneSetPdu;
import uk.co.westhawk.snmp.stack.AsnObject;

/**
 * An SNMP v1 SET of one OID, sent under the set community.
 */
public class SnmpSet extends SnmpV1
{
    public SnmpSet(String hostOrIPaddress, SnmpPreferences preferences) throws IOException
    {
        super(hostOrIPaddress, preferences.getCommunityNameSet(), 5);
    }

    public void init(String oid, AsnObject value)
    {
        isWellFormedOid(oid);
        OneSetPdu pdu = new OneSetPdu(getContext());
        pdu.addOid(oid, value);
        setPdu(pdu);
    }
}
