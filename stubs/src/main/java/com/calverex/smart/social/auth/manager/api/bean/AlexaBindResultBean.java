// Stand-in for the platform's Alexa account-link info (com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean).
package com.calverex.smart.social.auth.manager.api.bean;

public class AlexaBindResultBean {
    private boolean binding;
    private boolean appAccountLink;
    private String defaultUrl;
    private AmazonAccountLinkDTO amazonAccountLinkDTO;

    public boolean isBinding() { return binding; }
    public void setBinding(boolean binding) { this.binding = binding; }
    public boolean isAppAccountLink() { return appAccountLink; }
    public void setAppAccountLink(boolean appAccountLink) { this.appAccountLink = appAccountLink; }
    public String getDefaultUrl() { return defaultUrl; }
    public void setDefaultUrl(String defaultUrl) { this.defaultUrl = defaultUrl; }
    public AmazonAccountLinkDTO getAmazonAccountLinkDTO() { return amazonAccountLinkDTO; }
    public void setAmazonAccountLinkDTO(AmazonAccountLinkDTO dto) { this.amazonAccountLinkDTO = dto; }
    /** The linked skill's name, from the account link. */
    public String getSkillName() { return amazonAccountLinkDTO == null ? null : amazonAccountLinkDTO.getSkillName(); }

    public static class AmazonAccountLinkDTO {
        private String skillName;

        public String getSkillName() { return skillName; }
        public void setSkillName(String skillName) { this.skillName = skillName; }
    }
}
