/*
 * Declares the SQLite-backed content provider for tips. The constructor builds three content URIs
 * under an authority derived from the app's package name, and registers each path segment with a
 * match code. getType and getTable then map those codes to type strings and table names. The table
 * and index lists put the package table before the tip table. At version 1 the initial-data and
 * upgrade lists are empty. The static CONTENT_URI fields stay unset until a TipsFacade has been
 * constructed.
 */
package com.dradatro.android.me.contentProvider.tips;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.tips.tables.Tip;
import com.dradatro.android.me.contentProvider.tips.tables.TipsPackage;

import java.util.LinkedList;
import java.util.List;

public class TipsFacade extends ContentProviderFacade
{
	private final Context context;

	public static final String PATH_RAW_SQL = "rawSql";
	public static final String PATH_TIPS_PACKAGE = "tipsPackage";
	public static final String PATH_TIP = "tip";

	/**
	 * Codes that matchesUri returns for each registered path; getType and getTable switch on them,
	 * so they must stay distinct.
	 */
	public static final int CODE_RAW_SQL = 1;
	public static final int CODE_TIPS_PACKAGE = 2;
	public static final int CODE_TIP = 3;

	/**
	 * Static and non-final: null before the first construction, and reassigned by every later one.
	 */
	public static Uri CONTENT_URI_RAW_SQL;
	public static Uri CONTENT_URI_TIPS_PACKAGE;
	public static Uri CONTENT_URI_TIP;

	public static String AUTHORITY;

	/**
	 * Kept per instance, so each new facade recomputes the static AUTHORITY on its first
	 * getAuthority call.
	 */
	private boolean authorityInitialized = false;

	public TipsFacade(Context context) {
		super(context);
		this.context = context;
		TipsFacade.CONTENT_URI_RAW_SQL = Uri.parse("content://" + this.getAuthority(this.context) + "/" + TipsFacade.PATH_RAW_SQL);
		TipsFacade.CONTENT_URI_TIPS_PACKAGE = Uri.parse("content://" + this.getAuthority(this.context) + "/" + TipsFacade.PATH_TIPS_PACKAGE);
		TipsFacade.CONTENT_URI_TIP = Uri.parse("content://" + this.getAuthority(this.context) + "/" + TipsFacade.PATH_TIP);
		this.addUri(TipsFacade.PATH_RAW_SQL, TipsFacade.CODE_RAW_SQL);
		this.addUri(TipsFacade.PATH_TIPS_PACKAGE, TipsFacade.CODE_TIPS_PACKAGE);
		this.addUri(TipsFacade.PATH_TIP, TipsFacade.CODE_TIP);
	}

	@Override
	public List<String> getCreateTableStatements() {
		List<String> statements = new LinkedList<String>();
		statements.add(TipsPackage.TipsPackageTable.createTable());
		statements.add(Tip.TipTable.createTable());
		return statements;
	}

	@Override
	public List<String> getCreateIndexStatements() {
		List<String> statements = new LinkedList<String>();
		statements.addAll(TipsPackage.TipsPackageTable.createIndexStatements());
		statements.addAll(Tip.TipTable.createIndexStatements());
		return statements;
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		List<String> statements = new LinkedList<String>();
		return statements;
	}

	@Override
	public String getAuthority(Context context) {
		if (!this.authorityInitialized) {
			TipsFacade.AUTHORITY = context.getPackageName() + ".contentProvider.SQLite"; //$NON-NLS-1$
			this.authorityInitialized = true;
		}
		return TipsFacade.AUTHORITY;
	}

	@Override
	public String getName() {
		return "TipsFacade";
	}

	@Override
	public int getCurrentVersion() {
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		// Returns the bare path segment as the type, and throws for an unmatched URI instead of
		// returning null.
		switch (this.matchesUri(uri)) {
			case CODE_RAW_SQL:
				return TipsFacade.PATH_RAW_SQL;
			case CODE_TIPS_PACKAGE:
				return TipsFacade.PATH_TIPS_PACKAGE;
			case CODE_TIP:
				return TipsFacade.PATH_TIP;

			default:
				throw new IllegalArgumentException("uri does not match");
		}
	}

	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		List<String> upgradeStatements = new LinkedList<String>();

		return upgradeStatements;
	}

	@Override
	public void notifyDependencies(int contentProviderCode) {
	}

	@Override
	public String getTable(int contentProviderCode) {
		switch (contentProviderCode) {
			case CODE_RAW_SQL:
				// Raw SQL has no backing table, so it maps to an empty name; an unknown code
				// yields null.
				return "";
			case CODE_TIPS_PACKAGE:
				return "TipsPackage";
			case CODE_TIP:
				return "Tip";
			default:
				return null;
		}
	}

}
