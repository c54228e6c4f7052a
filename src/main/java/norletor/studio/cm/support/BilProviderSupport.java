package norletor.studio.cm.support;

//Hands the billing manager to PaymentSupport
public interface BilProviderSupport {
    BilManagerSupport getBillingManager();
}
