package stubs;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Stand-in for the Oracle job procedures that the SQL map "ji" calls (suspend_job, run_job): on
 * the H2 database they are aliases of these methods, which record the suspension or the run on
 * the job's row of adm_job_import.
 */
public class JobProcedures {

    /** Marks the job broken, as a suspended job is. */
    public static void suspendJob(Connection conn, BigDecimal idJob) throws SQLException {
        execute(conn, "UPDATE adm_job_import SET broken = 'Y' WHERE id_job_import = ?", idJob);
    }

    /** Records a run now, which also resumes a suspended job. */
    public static void runJob(Connection conn, BigDecimal idJob) throws SQLException {
        execute(conn, "UPDATE adm_job_import SET last_date = CURRENT_TIMESTAMP, broken = 'N' WHERE id_job_import = ?", idJob);
    }

    private static void execute(Connection conn, String sql, BigDecimal idJob) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            ps.setBigDecimal(1, idJob);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }
}
