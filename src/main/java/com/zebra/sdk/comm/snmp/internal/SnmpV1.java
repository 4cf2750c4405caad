/*
 * Base for a single SNMP version 1 request: it opens a context to the host on the shared static
 * port with a community name, sends the PDU supplied through setPdu, and records the reply through
 * the Observer callback. Callers set the PDU, call sendRequest, wait on the PDU, read
 * getReturnValue or getReturnOid, and finally call destroy to release the context. Static helpers
 * build retry interval tables and check OID syntax.
 */
package com.zebra.sdk.comm.snmp.internal;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import uk.co.westhawk.snmp.stack.AsnObjectId;
import uk.co.westhawk.snmp.stack.Pdu;
import uk.co.westhawk.snmp.stack.PduException;
import uk.co.westhawk.snmp.stack.SnmpContext;
import uk.co.westhawk.snmp.stack.varbind;

public abstract class SnmpV1 implements Observer
{
    private SnmpContext snmp;
    private Pdu pdu;
    private String host;
    protected int maxRetries;
    private boolean pduInFlight;
    private varbind var;
    private String socketType = "Standard"; 
    public static int port = 161;
    public static final int[] default_retry_interval = {500,1000,2000,5000,5000};
    
    /* The timeout is given in seconds; the retry intervals grow linearly so
     that the last one equals the whole timeout in milliseconds.*/
    public static int[] formTimeOut(int timeout, int tries)
    {
        // Without a positive timeout and try count, the shared default array itself is returned,
        // not a copy. Otherwise step i gets (i+1) times timeout*1000/tries ms, using integer
        // division: timeout 5 with tries 5 gives 1000, 2000, 3000, 4000, 5000, and timeout 1 with
        // tries 3 gives 333, 666, 999.
        int[] retry = default_retry_interval;
        if(tries > 0 && timeout > 0)
        {
            retry = new int[tries];
            for(int i = 0; i < retry.length;i++)
            {
                retry[i] = (timeout *1000/tries) * (i+1);
            }
        }
        return retry;
    }
    
    
    /**
     * Never returns false: a parsable OID gives true, while null or anything AsnObjectId rejects
     * throws IllegalArgumentException.
     */
    public static boolean isWellFormedOid(String oidStr)
            throws IllegalArgumentException {
        if (oidStr == null) {
            throw new IllegalArgumentException("Null oid");
        }
        try {
            new AsnObjectId(oidStr);
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad oid: [" + oidStr + "]");
        }
        return true;
    }

    public void destroy()
    {
        getContext().destroy();
    }

    public SnmpContext getContext()
    {
        return this.snmp;
    }

    public Pdu getPdu()
    {
        return this.pdu;
    }

    public Object getReturnOid() throws OidNotFoundException
    {
        if (var == null)
            throw new OidNotFoundException();
        else
            return var.getOid().getValue();
    }

    public Object getReturnValue() throws OidNotFoundException
    {
        if (var == null)
            throw new OidNotFoundException();
        else
            return var.getValue();
    }

    public void sendRequest() throws IOException
    {
        // The flag stops a second send of the same PDU, and it stays set until
        // setPduInFlight(false) is called.
        if (!pduInFlight)
        {
            pduInFlight = true;
            // Registering before the send ensures update receives the reply.
            this.pdu.addObserver(this);
            try
            {
                this.pdu.send();
            } 
            catch (PduException e)
            {
                // Wrapping PduException as IOException lets callers handle send failures together
                // with context errors.
                throw new IOException(e.getMessage(), e);
            }

        }
    }

    public void setContext(SnmpContext snmp)
    {
        this.snmp = snmp;
    }

    public void setPdu(Pdu pdu)
    {
        this.pdu = pdu;
    }

    public void setPduInFlight(boolean flight)
    {
        pduInFlight = flight;
    }

    protected void setupSnmpContext(String community) throws IOException
    {
        snmp = new SnmpContext(this.host, SnmpV1.port, socketType);
        getContext().setCommunity(community);
    }

    public SnmpV1(String hostOrIPaddress) throws IOException
    {
        this(hostOrIPaddress, "public", 5);
    }

    public SnmpV1(String hostOrIPaddress, String pCommunity, int retryCount) throws IOException
    {
        host = hostOrIPaddress;
        maxRetries = retryCount;
        setupSnmpContext(pCommunity);
    }

    public void update(Observable pduObj, Object object)
    {
        Pdu pdu = (Pdu) pduObj;

        // A reply with a nonzero error status clears the stored varbind, so getReturnValue and
        // getReturnOid then throw OidNotFoundException.
        if (pdu.getErrorStatus() == 0)
            this.var = (varbind) object;
        else
            this.var = null;
    }
}
