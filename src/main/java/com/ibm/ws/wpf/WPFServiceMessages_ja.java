package com.ibm.ws.wpf;

import java.util.ListResourceBundle;

/**
 * Japanese message bundle for the WPF service, picked by ResourceBundle.getBundle for a Japanese
 * locale because of the _ja suffix on the class name. Keys must match those the service code looks
 * up. A key missing here is looked up in the parent bundle, if one exists, instead of failing
 * outright.
 */
public class WPFServiceMessages_ja extends ListResourceBundle {
    /**
     * Returns the shared static array itself, with no copy. ListResourceBundle calls this once, on
     * the first lookup, and builds its own key map from the rows, so later changes to the array
     * are not seen by this bundle instance.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Each row is a two-element {key, value} pair. ListResourceBundle reads element 0 as the key
     * and element 1 as the value. A row with fewer elements fails when the bundle loads, and a
     * null key or value throws NullPointerException at that point, not at lookup. If a key appears
     * twice, the later row wins silently in the built map. The alphabetical order of rows has no
     * effect on lookup.
     */
    private static final Object[][] resources = {
    		//name, value

    		{"ERROR_APP_PROBLEM_ACTIVATING_PARTITION", 
    		 // Arguments: "{0}"=Application name, "{1}"=Partition name.
    		 "WPFC0032E: アプリケーション {0} 区画 {1} アプリケーションが活動化できません。" 
    		},
    		{"ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS", 
    			 // Arguments: "{0}"=Application name, "{1}"=Number of beans.
    			 "WPFC0033E: アプリケーション {0} の {1} の区画が活動化されません。" + " J2EE アプリケーションごとに 1 つの区画化された bean のみが許可されます。" 
    		},
    		{"ERROR_CANT_START_APPLICATION",
    		 // Arguments: "{0}"=Application name.
    		 "WPFC0010E: アプリケーション {0} を始動できませんでした。前のメッセージを確認してください。"
    		},
    		{"ERROR_NO_CAC_APP",
    		 // Arguments: "{0}"=wpf partition name.
    		 "WPFC0019E: CAC がアプリケーションを見つけられません。{0}"
    		},
    		{"ERROR_NULL_PARTITION",
    		 // Arguments: "{0}"=Application name.
    		 "WPFC0030E: アプリケーション {0} がその getPartitions メソッドから NULL の PartitionDefinition を戻しました。"
    		},
    		{"ERROR_NULL_PARTITION_LIST",
    		 // Arguments: "{0}"=Application name.
    		 "WPFC0031E: アプリケーション {0} がその getPartitions メソッドから NULL の PartitionDefinition[] を戻しました。"
    		},
    		{"ERROR_NULL_PARTITION_NAME",
    		 // Arguments: "{0}"=Application name.
    		 "WPFC0029E: アプリケーション {0} が、ヌルの名前または分類で区画を作成しようとしました。"
    		},
    		{"ERROR_PROBLEM_ACTIVATING_PARTITION",
    		 // Arguments: "{0}"=Application name, "{1}"=Partition name, "{2}"=Exception chain
    		 "WPFC0028I: アプリケーション {0} 区画 {1} が活動化できません。例外: {2}"
    		},
    		{"ERR_BAD_INT_CMD_PROPERTY",
    			 // Arguments: "{0}"=Command line parameter name.
    			 "WPFC0022E: コマンド行パラメーター {0} が整数でありません"
    		},
    		{"ERR_CREATEERROR",
    			 // Arguments: "{0}"=partition bean name, "{1}"=exception.
    			 "WPFC0004E: {0} という名前の partition bean を作成できません。例外: {1}"
    		},
    		{"ERR_FORCESTOP",
    			 // Arguments: "{0}"=partition bean name
    			 "WPFC0005E: {0} という名前の partition bean がアプリケーションを強制的に停止します"
    		},
    		{"ERR_INITERR",
    			 // Arguments: "{0}"=exception caught.
    			 "WPFC0007E: WPF サービスの初期化で問題。{0}"
    		},
    		{"ERR_INVALIDTXTYPE",
    			 // Arguments: "{0}"=startup bean, "{1}"=method name.
    			 "WPFC0002E: startup bean メソッドは、TX_MANDATORY {0} {1} としてマークされていてはなりません。"
    		},
    		{"ERR_INVOKE",
    			 // Arguments: "{0}"=partition bean name, "{1}"=exception.
    			 "WPFC0006E: {0} という名前の partition bean の呼び出しで例外。例外: {1}"
    		},
    		{"ERR_MISSING_KEY",
    			 // Arguments: "{0}"=missing message key.
    			 "WPFC0001E: メッセージ・キー {0} は検索されたリソース・バンドルに見つかりませんでした。"
    		},
    		{"ERR_NAMINGEX",
    			 // Arguments: "{0}"=jndi name, "{1}"=exception caught.
    			 "WPFC0003E: jndi 名 {0} による startup bean のホームの検索で NamingException が発生しました。例外: {1}"
    		},
    		{"FATAL_NO_HAM_POLICY",
    			 // Arguments: none.
    			 "WPFC0009E: 区画グループに対して HAManager ポリシーが定義されていません"
    		},
    		{"FATAL_NO_SERVICE",
    			 // Arguments: "{0}"=service name.
    			 "WPFC0011E: サービス {0} が見つかりません"
    		},
    		{"FATAL_UNEX_EXCEPT",
    			 // Arguments: "{0}"=exception caught.
    			 "WPFC9999E: 予期しない例外が発生しました: {0}"
    		},
    		{"INFO_AGGREGATOR_SERVER",
    			 // Arguments: "{0}"=failback, "{1}"=preferredOnly, "{2}"=policyServers.
    			 "WPFC0038I: WPF PMI Aggregator サーバーは、failback {0}、preferredOnly {1}、および policyServers {2} で設定されます。"
    		},
    		{"INFO_APPLICATION_PARTITION",
    			 // Arguments: "{0}"=Application name, "{1}"=Partition name
    			 "WPFC0046I: アプリケーション {0}、区画 {1}"
    		},
    		{"INFO_APPLICATION_PARTITION_SERVER",
    			 // Arguments: "{0}"=Application name, "{1}"=Partition name, "{2}"=Server.
    			 "WPFC0050I: アプリケーション {0}、区画 {1}: サーバー {2}"
    		},
    		{"INFO_APP_MONITOR_OFF",
    			 // Arguments: "{0}"=application name
    			 "WPFC0014I: アプリケーション {0} のモニターが非活動化されました"
    		},
    		{"INFO_APP_MONITOR_ON",
    			 // Arguments: "{0}"=application name
    			 "WPFC0013I: アプリケーション {0} のモニターが活動化されました"
    		},
    		{"INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER",
    			 // Arguments: none.
    			 "WPFC0056I: クラスターおよびサーバーの両方を指定することはできません。"
    		},
    		{"INFO_CLUSTER_NOT_EXIST",
    			 // Arguments: "{0}"=cluster name.
    			 "WPFC0058I: クラスター {0} が存在しないか、クラスターにサーバーがありません。"
    		},
    		{"INFO_CMD_LINE_PROP_OVERRIDE",
    			 // Arguments: "{0}"=Command line parameter name, "{1}"=value.
    			 "WPFC0023E: コマンド行パラメーター {0} 値 {1}"
    		},
    		{"INFO_COMPILE_STUB",
    			 // Arguments: none.
    			 "WPFC0073I: 変更されたスタブ・ソースをコンパイルしています。"
    		},
    		{"INFO_COORDINATOR_SERVERS",
    			 // Arguments: none.
    			 "WPFC0048I: コーディネーター・サーバー:"
    		},
    		{"INFO_CORE_GROUP_NAME",
    			 // Arguments: "{0}"=core group name.
    			 "WPFC0047I: コア・グループ名: {0}"
    		},
    		{"INFO_CORE_GROUP_NOT_EXIST",
    			 // Arguments: "{0}"=core group name.
    			 "WPFC0034I: 指定されたコア・グループ: {0} がありません。 既存のコア・グループ名を指定してください。 終了します。"
    		},
    		{"INFO_DEL_PARTITION_RCV",
    			 // Arguments: "{0}"=Node, "{1}"=Server name.
    			 "WPFC0018I: 区画の削除を受け取りました {0}: {1}"
    		},
    		{"INFO_DEL_PARTITION_REQ",
    			 // Arguments: "{0}"=Node, "{1}"=Server name.
    			 "WPFC0017I: ユーザーが区画の削除を求めました {0}: {1}"
    		},
    		{"INFO_EAR",
    			 // Arguments: "{0}"=EAR file path.
    			 "WPFC0075I: EAR ファイル {0} を再パックしています。"
    		},
    		{"INFO_HAM_UPDATED",
    			 // Arguments: "{0}"=setting name, "{1}"=value, "{2}"=server
    			 "WPFC0079I: hamanagerservice の {0} がサーバー {2} に対して {1} に設定されました。"
    		},
    		{"INFO_INITIALIZED",
    			 // Arguments: none.
    			 "WPFC0008I: WPF サービスが初期化されました。"
    		},
    		{"INFO_JAR",
    			 // Arguments: "{0}"=JAR file path.
    			 "WPFC0074I: JAR ファイル {0} を再パックしています。"
    		},
    		{"INFO_LOAD_BALANCE_ENABLED",
    			 // Arguments: "{0}"=application name
    			 "WPFC0021I: アプリケーション {0} のロード・バランシングを使用可能にしました"
    		},
    		{"INFO_MIGRATE_PARTITION",
    			 // Arguments: "{0}"=Application name, "{1}"=Partition name, "{2}"=SourceServerID, "{3}"=TargetServerID.
    			 "WPFC0020I: アプリケーション {0}、区画 {1} の {2} から {3} への移動を行います"
    		},
    		{"INFO_NEW_PARTITION_RCV",
    			 // Arguments: "{0}"=Node, "{1}"=Server name.
    			 "WPFC0016I: 新しい区画を受け取りました {0}: {1}"
    		},
    		{"INFO_NEW_PARTITION_REQ",
    			 // Arguments: "{0}"=Node, "{1}"=Server name.
    			 "WPFC0015I: ユーザーが新しい区画を求めました {0}: {1}"
    		},
    		{"INFO_NO_EXISTING_OBJECTS",
    			 // Arguments: "{0}"=Node name, "{1}"=Server name.
    			 "WPFC0037I: ノード名: {0} およびサーバー名: {1} の既存の CoreGroupServer オブジェクトはありません。 このポリシー・サーバー・エレメントは無視されます。"
    		},
    		{"INFO_NO_STATS_AVAILABLE",
    			 // Arguments: none.
    			 "WPFC0045I: 統計は使用できません。 しばらく待ってから再試行してください。"
    		},
    		{"INFO_OPTION_SET",
    			 // Arguments: "{0}"=option name, "{1}"=option value.
    			 "WPFC0065I: {0} を {1} に設定します。"
    		},
    		{"INFO_PARTITION_ACTIVATED",
    			 // Arguments: "{0}"=application name, "{1}"=partition name
    			 "WPFC0025I: アプリケーション {0} 区画 {1} が活動化されました"
    		},
    		{"INFO_PARTITION_ACTIVATING",
    			 // Arguments: "{0}"=application name, "{1}"=partition name
    			 "WPFC0024I: アプリケーション {0} 区画 {1} が活動化を試行しています"
    		},
    		{"INFO_PARTITION_ALREADY_STOPPED",
    			 // Arguments: "{0}"=partition name.
    			 "WPFC0053I: 区画 {0} はすでに停止しています。 実行することは何もありません。"
    		},
    		{"INFO_PARTITION_DEACTIVATED",
    			 // Arguments: "{0}"=application name, "{1}"=partition name
    			 "WPFC0027I: アプリケーション {0} 区画 {1} が非活動化されました"
    		},
    		{"INFO_PARTITION_DEACTIVATING",
    			 // Arguments: "{0}"=application name, "{1}"=partition name
    			 "WPFC0026I: アプリケーション {0} 区画 {1} が非活動化を試行しています"
    		},
    		{"INFO_PARTITION_MOVED",
    			 // Arguments: "{0}"=partition name, "{1}"=from server, "{2}"=to server.
    			 "WPFC0054I: 区画 {0} はサーバー {1} からサーバー {2} へ移動しました。"
    		},
    		{"INFO_PARTITION_STOPPED",
    			 // Arguments: "{0}"=partition name.
    			 "WPFC0052I: 区画 {0} を停止しました。"
    		},
    		{"INFO_POLICY_ALREADY_EXIST",
    			 // Arguments: "{0}"=Policy name.
    			 "WPFC0035I: 指定されたポリシー: {0} は既に存在します。 新規ポリシー名を指定してください。 終了します。"
    		},
    		{"INFO_POLICY_CREATED",
    			 // Arguments: "{0}"=Policy name.
    			 "WPFC0076I: ポリシー {0} が作成されました。"
    		},
    		{"INFO_POLICY_DELETED",
    			 // Arguments: "{0}"=Policy name.
    			 "WPFC0077I: ポリシー {0} が削除されました。"
    		},
    		{"INFO_POLICY_NOT_VALID",
    			 // Arguments: "{0}"=Policy Type Specified.
    			 "WPFC0036I: 指定されたポリシー・タイプ: {0} は無効なポリシー・タイプです。 有効なポリシー・タイプを指定してください。 終了します。"
    		},
    		{"INFO_POLICY_UPDATED",
    			 // Arguments: "{0}"=Policy name.
    			 "WPFC0078I: ポリシー {0} が更新されました。"
    		},
    		{"INFO_POSTING_PERF",
    			 // Arguments: "{0}"=application name, "{1}"=posting performance.
    			 "WPFC0012I: レート通知アプリケーション {0}、最後のレート {1}"
    		},
    		{"INFO_RCV_APP_PERF_DATA",
    			 // Arguments: "{0}"=application name.
    			 "WPFC0019I: アプリケーションのパフォーマンス・データを受け取りました。{0}"
    		},
    		{"INFO_RMIC_STUB",
    			 // Arguments: none.
    			 "WPFC0071I: スタブ・ソースを生成するために rmic を実行しています。"
    		},
    		{"INFO_SERVER",
    			 // Arguments: "{0}"=node, "{1}"=server.
    			 "WPFC0051I: サーバー {0}: {1}"
    		},
    		{"INFO_SERVER_ADDED_TO_CORE_GROUP",
    			 // Arguments: "{0}"=Server.
    			 "WPFC0067I: サーバー {0} が DefaultCoreGroup に追加されました。"
    		},
    		{"INFO_SERVER_OFFLINE",
    			 // Arguments: "{0}"=cell, "{1}"=server.
    			 "WPFC0063I: サーバー {0}/{1} がオフラインです。"
    		},
    		{"INFO_SERVER_REMOVED_FROM_CORE_GROUP",
    			 // Arguments: "{0}"=Server.
    			 "WPFC0068I: サーバー {0} が DefaultCoreGroup から除去されました。"
    		},
    		{"INFO_SETTING_TRACE",
    			 // Arguments: "{0}"=cell, "{1}"=server.
    			 "WPFC0062I: {0}/{1} に対してトレースを設定します。"
    		},
    		{"INFO_SPECIFY_EITHER_CLUSTER_SERVER",
    			 // Arguments: none.
    			 "WPFC0055I: クラスターまたはサーバーのいずれかを指定する必要があります。"
    		},
    		{"INFO_SPECIFY_EITHER_TEMP_PERM",
    			 // Arguments: none.
    			 "WPFC0057I: setTraceSpec に対して temp または perm を指定する必要があります。"
    		},
    		{"INFO_SPECIFY_OPTION",
    			 // Arguments: "{0}"=option name, "{1}"=Options.
    			 "WPFC0044I: {0} を {1} オプションで指定してください。"
    		},
    		{"INFO_SPECIFY_PROPER_VALUE",
    			 // Arguments: "{0}"=true, "{1}"=false, "{2}"=option name
    			 "WPFC0039I: {2} では {0} か {1} を指定する必要があります。 終了します。"
    		},
    		{"INFO_TRACE_NOT_SET",
    			 // Arguments: none.
    			 "WPFC0060I: トレースがクラスターに対して設定されていません。"
    		},
    		{"INFO_TRACE_SET",
    			 // Arguments: none.
    			 "WPFC0061I: トレースがクラスターに対して設定されています。"
    		},
    		{"INFO_TRACE_SET_FOR_SERVER",
    			 // Arguments: "{0}"=trace specification, "{1}"=server name.
    			 "WPFC0059I: トレースをサーバー {1} の {0} に設定します。"
    		},
    		{"INFO_UNPACK_EAR",
    			 // Arguments: "{0}"=EAR file path.
    			 "WPFC0069I: EAR ファイル {0} をアンパックしています。"
    		},
    		{"INFO_UNPACK_JAR",
    			 // Arguments: "{0}"=JAR file path.
    			 "WPFC0070I: JAR ファイル {0} をアンパックしています。"
    		},
    		{"INFO_UPDATE_STUB",
    			 // Arguments: none.
    			 "WPFC0072I: スタブ・ソースを更新しています。"
    		},
    		{"INFO_VISIBLE_MEMBERS",
    			 // Arguments: none.
    			 "WPFC0049I: 可視のメンバー:"
    		},
    		{"INFO_WPF_PMI_CLIENT_ID",
    			 // Arguments: "{0}"=client ID.
    			 "WPFC0041I: ご使用のクライアント ID は {0} です。 この ID は、将来の wpfadmin pmi 呼び出しで使用します。"
    		},
    		{"INFO_WPF_PMI_DISABLED",
    			 // Arguments: "{0}"=cluster name.
    			 "WPFC0064I: PMI の wpfModule がクラスター {0} で使用不可です。"
    		},
    		{"INFO_WPF_PMI_ENABLED",
    			 // Arguments: "{0}"=cluster name, {1} level
    			 "WPFC0043I: PMI の wpfModule がクラスター {0} で使用可能でレベル {1} に設定されています。"
    		},
    		{"INFO_WPF_PMI_NOT_ENABLED",
    			 // Arguments: none.
    			 "WPFC0042I: WPF PMI に対するモジュールは使用できません。"
    		},
    		{"INFO_WPF_PMI_OPTION_SET",
    			 // Arguments: "{0}"=option name, "{1}"=option value, "{2}"=client ID
    			 "WPFC0066I: {0} はクライアント ID {2} に対して {1} に設定されています。"
    		},
    		{"INFO_WPF_PMI_SUBSCRIBED",
    			 // Arguments: "{0}" = "Scope", "{1}" = "Type", "{2}" = "AppName", "{3}" = "EJBName", "{4}" = "PartitionCount", "{5}" = "Interval".
    			 "WPFC0040I: WPF PMI は、次のオプションによってサブスクライブされます: 範囲 ={0}、タイプ ={1}、アプリケーション名 ={2}、EJB 名 ={3}、区画カウント ={4}、インターバル ={5}。"
    		},
    		{"INFO_WPF_USAGE_1",
    			 // No argument
    			 "wpfadmin は WPF 情報を表示するために使用されます。"
    		},
    		{"INFO_WPF_USAGE_10",
    			 // No argument
    			 "コア・グループのコア・グループ名、コーディネーター名、およびアクティブ・サーバーを表示します。"
    		},
    		{"INFO_WPF_USAGE_11",
    			 // No argument
    			 "1 つの区画を別のサーバーに移動します。"
    		},
    		{"INFO_WPF_USAGE_12",
    			 // No argument
    			 "アクティブ・サーバーの集合中のすべての区画のバランスを取ります。"
    		},
    		{"INFO_WPF_USAGE_13",
    			 // No argument
    			 "区画を停止します。"
    		},
    		{"INFO_WPF_USAGE_14",
    			 // No argument
    			 "サーバーを DefaultCoreGroup に追加します。"
    		},
    		{"INFO_WPF_USAGE_15",
    			 // No argument
    			 "サーバーを DefaultCoreGroup から削除します。"
    		},
    		{"INFO_WPF_USAGE_16",
    			 // No argument
    			 "すべてのアクティブ・サーバーに対して WPF PMI モジュールを使用可能にします。"
    		},
    		{"INFO_WPF_USAGE_17",
    			 // No argument
    			 "WPF PMI モジュールをサブスクライブします。"
    		},
    		{"INFO_WPF_USAGE_18",
    			 // No argument
    			 "WPF PMI 統計を保持するための区画数を統合機能に通知します。"
    		},
    		{"INFO_WPF_USAGE_19",
    			 // No argument
    			 "統計の収集を累積して行うかアクティブに行うか統合機能に通知します。"
    		},
    		{"INFO_WPF_USAGE_2",
    			 // No argument
    			 "フォーマット: コマンド [オプション]"
    		},
    		{"INFO_WPF_USAGE_20",
    			 // No argument
    			 "トランザクション・カウントを収集するか応答時間統計を収集するか統合機能に通知します。"
    		},
    		{"INFO_WPF_USAGE_21",
    			 // No argument
    			 "統合機能に集計中のインターバルをミリ秒で通知します。"
    		},
    		{"INFO_WPF_USAGE_22",
    			 // No argument
    			 "統合機能を実行するサーバーをどのように指定するかセットアップします。"
    		},
    		{"INFO_WPF_USAGE_23",
    			 // No argument
    			 "トランザクション・カウント順にソートされた WPF PMI 統計を表示します。"
    		},
    		{"INFO_WPF_USAGE_24",
    			 // No argument
    			 "応答時間順にソートされた WPF PMI 統計を表示します。"
    		},
    		{"INFO_WPF_USAGE_25",
    			 // No argument
    			 "サーバーまたはクラスターに対してトレース仕様を設定します。"
    		},
    		{"INFO_WPF_USAGE_26",
    			 // No argument
    			 "サーバーに WPF PMI 統計収集の停止を通知します。"
    		},
    		{"INFO_WPF_USAGE_27",
    			 // No argument
    			 "サーバーからのトレースを収集し、指定されたロケーションに書き込みます。"
    		},
    		{"INFO_WPF_USAGE_28",
    			 // No argument
    			 "WPF PMI モジュールを使用不可にします。"
    		},
    		{"INFO_WPF_USAGE_29",
    			 // No argument
    			 "プロパティー・ファイルで指定されたポリシーの集合を新規作成します。"
    		},
    		{"INFO_WPF_USAGE_3",
    			 // No argument
    			 "コマンドは次のいずれかになります。"
    		},
    		{"INFO_WPF_USAGE_30",
    			 // No argument
    			 "オプションは次のいずれかになります。"
    		},
    		{"INFO_WPF_USAGE_31",
    			 // No argument
    			 "--a は、このアプリケーションで定義された区画のみを指定します。"
    		},
    		{"INFO_WPF_USAGE_32",
    			 // No argument
    			 "--p は、特定の区画のみ (move コマンドで使用) を指定します。"
    		},
    		{"INFO_WPF_USAGE_33",
    			 // No argument
    			 "--t は、特定の層にある区画のみを指定します。"
    		},
    		{"INFO_WPF_USAGE_34",
    			 // No argument
    			 "--attach は MBeans を取得するために接続するサーバーを指定します。 デフォルトは dmgr です。"
    		},
    		{"INFO_WPF_USAGE_35",
    			 // No argument
    			 "--d は <cell>/<node>/<server> の形式で、move コマンドに対する宛先サーバーを指定します。"
    		},
    		{"INFO_WPF_USAGE_36",
    			 // No argument
    			 "--c はクラスター名を指定します。"
    		},
    		{"INFO_WPF_USAGE_37",
    			 // No argument
    			 "--m は比較設定を指定します。 例: type=wpf_partition、application=App..."
    		},
    		{"INFO_WPF_USAGE_38",
    			 // No argument
    			 "--o は、区画のオーバーライドの最大数を指定します。 デフォルトは 50 です。"
    		},
    		{"INFO_WPF_USAGE_39",
    			 // No argument
    			 "--top は、getTransactionCount と getResponseTime に対する Unix の top-like プロセスを表示します。"
    		},
    		{"INFO_WPF_USAGE_4",
    			 // No argument
    			 "区画の集合でアクティブであるサーバーを表示します。"
    		},
    		{"INFO_WPF_USAGE_40",
    			 // No argument
    			 "--s は、特定のサーバーのみを指定します。"
    		},
    		{"INFO_WPF_USAGE_41",
    			 // No argument
    			 "--id は PMI STATS の取得用クライアント ID を指定します。"
    		},
    		{"INFO_WPF_USAGE_42",
    			 // No argument
    			 "--cell はセル名前を指定します。"
    		},
    		{"INFO_WPF_USAGE_43",
    			 // No argument
    			 "hamanagerservice の TransportBufferSize および/または MaximumThreads を更新します。"
    		},
    		{"INFO_WPF_USAGE_44",
    			 // No argument
    			 "作成済みのポリシーを更新します。"
    		},
    		{"INFO_WPF_USAGE_45",
    			 // No argument
    			 "コア・グループからポリシーを削除します。"
    		},
    		{"INFO_WPF_USAGE_5",
    			 // No argument
    			 "グループの集合でアクティブであるサーバーを表示します。"
    		},
    		{"INFO_WPF_USAGE_6",
    			 // No argument
    			 "すべてのサーバーで一致する区画の数をカウントします。"
    		},
    		{"INFO_WPF_USAGE_7",
    			 // No argument
    			 "すべてのサーバーの比較セットに一致するグループ数をカウントします。"
    		},
    		{"INFO_WPF_USAGE_8",
    			 // No argument
    			 "メンバーの区画と状況を表示します。"
    		},
    		{"INFO_WPF_USAGE_9",
    			 // No argument
    			 "メンバーのグループと状況を表示します。"
    		}
    };
}
