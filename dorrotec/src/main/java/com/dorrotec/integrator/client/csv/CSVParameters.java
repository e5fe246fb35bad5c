/*
 * Resolves configured parameters whose values come from SQL queries and stores each result in a
 * shared map of global parameters. For each parameter with a non-empty query, placeholders in the
 * query are filled from that same map. The query then runs against the given DataContext, and the
 * non-empty values of its single column are stored under the prefix plus the parameter name.
 * Because the map is updated inside the loop, a later parameter's query can use the result of an
 * earlier one.
 */
package com.dorrotec.integrator.client.csv;

import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.client.parameters.Parameter;
import com.dorrotec.integrator.util.api.ErrorProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrSubstitutor;
import org.eobjects.metamodel.DataContext;
import org.eobjects.metamodel.data.DataSet;

public class CSVParameters {

    /**
     * Stores results under the bare parameter names, with no key prefix.
     */
    public static void process(List<Parameter> parameters, DataContext dataContext, Map<String, Object> globalParameters) {
        process(parameters, dataContext, globalParameters, "");
    }

    public static void process(List<Parameter> parameters, DataContext dataContext, Map<String, Object> globalParameters,
            String prefix) {

        if (parameters != null) {
            // Faz o replace pois pode ser um SQL nos parâmetros
            for (Parameter parameter : parameters) {
                try {
                    // Parameters without a query are skipped and leave the map untouched.
                    if (parameter.sql != null && !parameter.sql.isEmpty()) {

                        // Faz a substituição dos parâmetros na query
                        String sql = StrSubstitutor.replace(parameter.sql, globalParameters);

                        // Executa o SQL
                        Log.logger.debug("Parameter SQL: " + sql);
                        DataSet ds = dataContext.executeQuery(sql);

                        // O SQL do parâmetro deve retornar apenas uma coluna
                        if (ds.getSelectItems().length > 1) {
                            Object[] params = { parameter.name, parameter.sql };
                            throw new ConfigurationException(ErrorProperties.get("erro_000009", params));
                        }

                        // value ends up as the last non-empty string and list keeps all of them in
                        // row order, so rows "A", "", "B" give value "B" and list [A, B].
                        String value = null;
                        List<String> list = new ArrayList<String>();
                        while (ds.next()) {
                            String tmpValue = (String) ds.getRow().getValue(0);
                            if (!StringUtils.isEmpty(tmpValue)) {
                                value = tmpValue;
                                list.add(tmpValue);
                            }
                        }
                        ds.close();

                        // Retornou lista. Vamos separar por vírgula
                        if (list.size() <= 1) {
                            // Zero non-empty rows store null under the key, and exactly one stores
                            // that value as it is.
                            globalParameters.put(prefix + parameter.name, value);
                        } else {
                            // Several values are joined with commas and no spaces, so [A, B]
                            // becomes "A,B".
                            StringBuilder sb = new StringBuilder(list.get(0));
                            for (int i = 1; i < list.size(); i++) {
                                sb.append(",").append(list.get(i));
                            }
                            globalParameters.put(prefix + parameter.name, sb.toString());
                        }
                    }
                } catch (Throwable e) {
                    // Every failure, including the column-count check above and a non-String value
                    // in the column, is rethrown as an unchecked exception naming the query, which
                    // stops the remaining parameters.
                    Object[] param = { parameter.sql };
                    throw new RuntimeException(ErrorProperties.get("erro_000010", param), e);
                }
            }
        }
    }
}
