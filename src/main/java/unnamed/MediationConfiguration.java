/*
 * Lets an adapter report the Class objects of its additional and server parameter types.
 */
package unnamed;

@Deprecated
public interface MediationConfiguration<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS extends MediationServerParameters> {
    Class<ADDITIONAL_PARAMETERS> getAdditionalParametersType();
    Class<SERVER_PARAMETERS> getServerParametersType();
}
