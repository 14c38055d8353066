/*
 * Serializable holder pairing a server id with a doctor id, both kept as strings.
 */
package com.rensavio.record.laboratory;

import java.io.Serializable;

public class CreateLaboratoryInfo implements Serializable
{
    public String serverId;
    public String doctorId;

}
