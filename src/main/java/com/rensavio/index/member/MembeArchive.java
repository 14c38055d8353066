package com.rensavio.index.member;

/**
 * Part of a member's record (MemberRecordModel).
 */
public class MembeArchive {
}
