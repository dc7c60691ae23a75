/*
 * Field-only record of a drugstore's id, name and URL.
 */
package com.welrenix.patient.entity;

public class Drugstore {
    public int DrugstoreId;
    public String Url;
    public String DrugstoreName;
}
