/*
 * Reads and writes a single SNMP value on a host, using the get and set community names given at
 * construction. Each get or set call builds a fresh request object, sends it, blocks on its PDU
 * until a reply or a timeout, and releases the request in a finally block. The setting type chosen
 * at construction decides how a set value is encoded.
 */
package com.zebra.sdk.comm.snmp.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.internal.SettingType;

import java.io.IOException;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.Pdu;

/**
 * Snmp Object for getting and setting the settings via SNMP
 */
public class Snmp
{
    private SnmpPreferences snmpPreferences = new SnmpPreferences();
    private SettingType type;

    /**
     * Constructor method
     */
    public Snmp(String getCommunityName, 
            String setCommunityName, 
            SettingType type)
    {
        snmpPreferences.setCommunityNameGet(getCommunityName);
        snmpPreferences.setCommunityNameSet(setCommunityName);
        this.type = type;
    }

    /**
     * Method to get the value of the OID.
     */
    public String get(String aHost, String oid) throws OidNotFoundException, SnmpTimeoutException
    {
        SnmpGet get = null;
        try {
            get = new SnmpGet(aHost, snmpPreferences);
            get.init(oid);
            
            get.sendRequest();

            Pdu snmpPdu = get.getPdu();
            // waitForSelf blocks this thread until the PDU is answered or its retries run out, so
            // the timeout check below is only meaningful after it returns.
            snmpPdu.waitForSelf();

            if (snmpPdu.isTimedOut())
                throw new SnmpTimeoutException();
            
            return get.getReturnValue().toString();
        } catch (IOException e) {
            // Any IOException from opening the context or building or sending the request is
            // reported as a missing OID, keeping its message.
            throw new OidNotFoundException(e.getLocalizedMessage());
        }
        finally {
            // get is still null only when the request constructor itself threw, so there is
            // nothing to release.
            if (get != null)
                get.destroy();
        }
    }
    
    /**
     * Method for assigning the value to the OID.
     */
    public void set(String aHost, String oid, String value) throws OidNotFoundException, ZebraIllegalArgumentException, SnmpTimeoutException
    {
        SnmpSet setSnmp = null;
        try {
            setSnmp = new SnmpSet(aHost, snmpPreferences);
            // STRING settings go out as octet strings. ENUM and INTEGER settings are parsed to an
            // int first: "3" becomes AsnInteger 3, while "abc" throws NumberFormatException, which
            // the IOException handler does not catch.
            if(type == SettingType.STRING) {
                setSnmp.init(oid, new AsnOctets(value));
            }
            else if(type == SettingType.ENUM || type == SettingType.INTEGER) {
                setSnmp.init(oid, new AsnInteger(Integer.parseInt(value)));
            }
            else{
                // Any other type is refused before anything is sent, and the finally block still
                // releases the opened request.
                throw new ZebraIllegalArgumentException("Invalid setting type");
            }
            setSnmp.sendRequest();

            Pdu snmpPdu = setSnmp.getPdu();
            snmpPdu.waitForSelf();
            boolean pduTimedOut = snmpPdu.isTimedOut();
            setSnmp.destroy();
            if (pduTimedOut)
                throw new SnmpTimeoutException();
        } catch (IOException e) {
            throw new OidNotFoundException(e.getLocalizedMessage());
        }
        finally {
            if (setSnmp != null)
                setSnmp.destroy();
        }
    }
}
