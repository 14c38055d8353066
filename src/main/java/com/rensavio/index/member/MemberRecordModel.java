/*
 * Plain holder of an ArchivePic and two lists, one package-private.
 */
package com.rensavio.index.member;

import java.util.ArrayList;

public class MemberRecordModel {

    public ArchivePic archivePic;
    public ArrayList<MembeArchive> archives;

    ArrayList<KindView> kindViews ;
 
}
